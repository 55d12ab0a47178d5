/*
 * Feeds a grid from a list of TabBean objects, inflating item_tab for each cell and filling in its
 * image and title; each row id is the position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilor.R;
import com.solvilor.model.TabBean;

import java.util.List;

/**
 * A grid of menu tiles, each the tile's image above its title. The label does not change them.
 */
public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final List list;

    /**
     * The label is accepted but not kept. The list is held by reference, not copied, so later
     * changes to it appear once the grid is told its data changed.
     */
    public MenuAdapter(Context context, List list, String label) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still shows the previous tile's image and title until both are set
        // below, which is why both are written on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tab, parent, false);
        }
        // The raw list is cast here, so every element must be a TabBean.
        TabBean tab = (TabBean) list.get(position);
        ((ImageView) convertView.findViewById(R.id.image)).setImageResource(tab.getImage());
        ((TextView) convertView.findViewById(R.id.title)).setText(tab.getTitle());
        return convertView;
    }
}
