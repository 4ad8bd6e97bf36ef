/*
 * Fills list rows from a list of servers for a BaseAdapter-backed view, showing each server's
 * name, its flag and whether it is selected. Rows are recycled through convertView. A click on a
 * row passes that row's ServerInfo to itemClickListener, if one is set.
 */
package app.ui.server.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.databinding.ServerItemBinding
import app.vpn.ping.model.ServerInfo
import com.v.xmaster.free.R
import core.ext.base.util.CoroutineUtils

class ServerAdapter(
    private val serverArr: ArrayList<ServerInfo>,
    private val context: Context
) :
    BaseAdapter() {
    var itemClickListener: ((ServerInfo) -> Unit)? = null

    override fun getCount(): Int {
        return serverArr.size
    }

    override fun getItem(position: Int): Any {
        return serverArr[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Binds the recycled row when one is given. Otherwise it inflates a new row without
        // attaching it, because the list view attaches returned rows itself.
        val binding = if (null == convertView) {
            ServerItemBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.server_item, parent, false)
            )
        } else {
            ServerItemBinding.bind(convertView)
        }
        val serverInfo = serverArr[position]
        binding.itemName.text = serverInfo.name
        // Both branches set a background, so a recycled row never keeps the previous item's
        // selection look.
        if (serverInfo.selected) binding.item.setBackgroundResource(R.drawable.item_normal_select)
        else binding.item.setBackgroundResource(R.drawable.item_normal)
        CoroutineUtils.loadFlag(binding.itemFlag, serverInfo.flag)

        // The listener is replaced on each bind, so a recycled row reports the server now at its
        // position.
        binding.item.setOnClickListener {
            itemClickListener?.invoke(serverInfo)
        }

        return binding.root
    }
}
