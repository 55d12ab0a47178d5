// Stand-in for Material's BottomNavigationView: only the members this app calls.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/** Its items are its child views; a tap on one selects the item with that child's id. */
public class BottomNavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private Menu menu;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context) {
        super(context);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setClickable(true);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                select(view);
            }
        });
    }

    private void select(View child) {
        if (menu == null) {
            menu = new PopupMenu(getContext(), this).getMenu();
        }
        MenuItem item = menu.findItem(child.getId());
        if (item == null) {
            CharSequence text = child instanceof TextView
                    ? ((TextView) child).getText() : child.getContentDescription();
            item = menu.add(0, child.getId(), 0, text == null ? "" : text);
        }
        if (listener != null && listener.onNavigationItemSelected(item)) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(getChildAt(i) == child);
            }
        }
    }
}
