#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (listed in target/aars.properties) into target/classes and
# makes R.java (com.v.xmaster.free and each AAR's package) and the resource apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r
res=() pkgs=()
for aar in $(sed -n 's/^[^=]*=//p' target/aars.properties | sed 's/\\//g'); do
    dir="$out/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        # aapt 1 reads neither <id name=.../> nor API 29's missing android:lStar.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
            sed -i -e 's/<id name=/<item type="id" name=/g' -e '/lStar/d' {} +
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
