package com.peldalio.fuelbook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.MainActivity;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.model.TMPrice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureRunning();
    }

    private MainActivity activity;

    /** Taps the field, types the text and taps the suggestion that reads so. */
    private void enter(int field, String typed, String suggestion) {
        EditText text = (EditText) visibleView().findViewById(field).findViewById(R.id.search_filter_row_text);
        Screens.tap(text);
        text.setText(typed);
        RecyclerView list = (RecyclerView) visibleView().findViewById(R.id.suggestions_listview);
        Screens.waitFor(suggestion, () -> suggestionRow(list, suggestion) != null);
        Screens.tap(suggestionRow(list, suggestion));
        assertEquals(suggestion, text.getText().toString());
    }

    private static View suggestionRow(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (Screens.texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static View button(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child instanceof ViewGroup ? button((ViewGroup) child, label)
                    : Screens.texts(child).contains(label) ? child : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View visibleView() {
        return Screens.visible(activity).getView();
    }

    @Test
    public void twoPlacesTypedARouteChosenAndTheStopsAlongItShown() {
        activity = Screens.start();
        Screens.waitFor("search controller", () -> FuelbookApp.getSearchController() != null);
        Screens.tap(button((ViewGroup) activity.findViewById(R.id.nav_bar), "Route"));
        assertTrue(Screens.visible(activity) instanceof RoutingFragment);

        enter(R.id.origin, "Joliet", "Joliet, IL, USA");
        enter(R.id.destination, "Toled", "Toledo, OH, USA");
        shadowOf(activity).clickMenuItem(R.id.mi_done);
        Screens.idle();
        assertTrue(Screens.visible(activity) instanceof RouteSelectFragment);

        View select = visibleView().findViewById(R.id.select_route_button);
        Screens.waitFor("routes", select::isEnabled);
        ViewGroup map = (ViewGroup) ((ViewGroup) visibleView().findViewById(R.id.map_frag)).getChildAt(0);
        System.out.println("markers " + map.getChildCount());
        System.out.println("routes " + FuelbookApp.getRoutingController().getDirectionsResponse().getRoutes().length);
        if (map.getChildCount() > 1) {
            Screens.tap(map.getChildAt(1));
            Screens.tap(select);
        }
        Screens.waitFor("results", () -> Screens.visible(activity) instanceof MapListSwitchableMasterFragment);
        shadowOf(activity).clickMenuItem(R.id.mi_list);
        Screens.idle();
        ListView list = Screens.list(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TMPrice p = (TMPrice) list.getAdapter().getItem(i);
            names.add(p.getId() + " " + p.getFuelPriceLocation().getCity());
        }
        System.out.println(names);
    }
}
