/*
 * Builds the home tab's list from the messages in AppState.notices as they stand when its view is
 * created.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.solvilor.R;
import com.solvilor.model.NoticeBean;

import java.util.ArrayList;
import java.util.List;

import state.AppState;

/**
 * The home tab: it lists the messages of the notices the app holds.
 */
public class HomeFragment extends Fragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        List<String> messages = new ArrayList<>();
        // This is a snapshot: notices that ProfileApi publishes later do not reach the list until
        // the view is created again. Each element is cast to NoticeBean, so the list must hold
        // only those.
        for (Object notice : AppState.notices) {
            messages.add(((NoticeBean) notice).getMessage());
        }
        ((ListView) rootView.findViewById(R.id.list)).setAdapter(
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, messages));
        return rootView;
    }
}
