package com.jalneria.BPOCS.activity.panter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.panter.PanterActivity;
import com.jalneria.BPOCS.adapter.ChoosedAdapter;
import com.jalneria.BPOCS.view.weight.swipelistview.SwipeListView;

/**
 * 已选择的人
 *
 */
public class ChooseFragment extends Fragment {

	private SwipeListView chooseListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		chooseListView = (SwipeListView) inflater.inflate(R.layout.fragment_choose, container, false);
		initValues();
		return chooseListView;
	}

	/**
	 * Lists the host's chosen people. The host builds a new list on every change, so this runs
	 * again each time the tab is shown.
	 */
	public void initValues() {
		chooseListView.setAdapter(new ChoosedAdapter(getActivity(), ((PanterActivity) getActivity()).getList(), chooseListView));
	}
}
