package com.solvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvilor.activity.CustomMain;
import com.solvilor.model.TabBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends AppTestCase {

    public static CustomMain openMain(String mobile, String password) {
        login(mobile, password);
        waitFor(() -> !session().getSessionId().isEmpty());
        CustomMain main = Robolectric.buildActivity(CustomMain.class).setup().get();
        waitFor(() -> !session().getNews().isEmpty() && !state.AppState.notices.isEmpty());
        return main;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static List<String> tiles(View root) {
        GridView grid = root.findViewById(R.id.gridview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((TabBean) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void retailerMainScreenShowsTheSavedSession() {
        CustomMain main = openMain(VENDOR, "vendor123");

        assertEquals("Sharma Mobile Store", text(main.getWindow().getDecorView(), R.id.outlet_name));
        assertEquals("XXXXXX3210", text(main.getWindow().getDecorView(), R.id.userid));
        TextView balance = main.findViewById(R.id.bal);
        assertEquals("₹150.0", balance.getText().toString());
        assertEquals(18f, balance.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(View.GONE, main.findViewById(R.id.dmr_bal).getVisibility());
        assertEquals(10, ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getMenu().size());
        assertTrue(((ListView) main.findViewById(R.id.list)).getCount() > 0);

        main.findViewById(R.id.navigation_setting).performClick();
        assertEquals(Arrays.asList("Add Money", "Prepaid", "Postpaid", "DTH", "Electricity", "Broadband", "Utilities",
                "ATM", "Shopping", "Train", "\n\n", "\n\n", "\n\n", "\n\n"), tiles(main.findViewById(R.id.rootLayout)));
    }

    @Test
    public void dealerHeaderShowsBothBalances() {
        CustomMain main = openMain(DEALER, "dealer123");

        TextView balance = main.findViewById(R.id.bal);
        TextView dmr = main.findViewById(R.id.dmr_bal);
        assertEquals("Main: ₹5000.0", balance.getText().toString());
        assertEquals("DMR: ₹1200.0", dmr.getText().toString());
        assertEquals(View.VISIBLE, dmr.getVisibility());
        float density = main.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(16f, balance.getTextSize() / density, 0.01);
        assertEquals(16f, dmr.getTextSize() / density, 0.01);
        assertFalse(main.isFinishing());
    }
}
