/*
 * Builds a day summary screen: three text views get fixed values, and a NotScrollListview shows
 * seven generated suggestion entries through TodaySuggestionAdapter. Everything is prepared in
 * onCreateView, first the summary and then the list, and nothing is fetched from the network.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.NotScrollListview;
import com.pelralia.peanutobstetrics.app.adapter.TodaySuggestionAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class TodayContentFragment extends Fragment {

    private View rootView;

    //显示的温馨提示列表
    private NotScrollListview suggestionList;
    private TodaySuggestionAdapter adapter;
    /**
     * Row data handed to the adapter; each map carries the strings todaySuggestionTitle and
     * todaySuggestionInfo.
     */
    private ArrayList<HashMap<String, Object>> suggestions = new ArrayList<HashMap<String, Object>>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_today_content, container, false);

        showBaseInfo();
        initSuggestionList();

        return rootView;
    }

    //加载数据
    private void showBaseInfo() {
        TextView dayNum = (TextView)rootView.findViewById(R.id.today_info_day_num);
        TextView lengthNum = (TextView)rootView.findViewById(R.id.today_info_length_num);
        TextView weightNum = (TextView)rootView.findViewById(R.id.today_info_weight_num);

        // These literal strings are set every time the view is built, whatever data is stored
        // elsewhere.
        dayNum.setText("68");
        lengthNum.setText("34.7");
        weightNum.setText("1731");
    }

    private void initSuggestionList() {

        //获取列表
        suggestionList = (NotScrollListview)rootView.findViewById(R.id.today_suggestion_list);

        //填充数据源
        fillSuggestions();

        //添加并且显示
        adapter = new TodaySuggestionAdapter(getActivity(), suggestions);
        // fillSuggestions has already run at this point, so the adapter receives a list that holds
        // all its rows.
        suggestionList.setAdapter(adapter);
    }

    //填充数据
    private void fillSuggestions() {
        // Adds seven placeholders, "Title = 0" to "Title = 6". The field is cleared first, so a
        // second onCreateView on the same instance still leaves 7 entries.
        suggestions.clear();
        for (int i = 0; i < 7; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("todaySuggestionTitle", "Title = " + i);
            // e.g. i 3 gives the title "Title = 3" and the info "todaySuggestionInfo = 3".
            map.put("todaySuggestionInfo", "todaySuggestionInfo = " + i);
            suggestions.add(map);
        }
    }
}
