/*
 * Lists news items and opens one on tap. onCreateView calls loadSearchResults with an empty
 * keyword, which fetches on a worker thread into searchResult and then posts to a Handler wrapping
 * ResultHandler. loadData binds searchResult to a NewsAdapter and registers backStackListener.
 * When the back stack changes and a NewsFragment is on top again, the list is cleared and
 * reloaded. Tapping a row fetches again with that row's titleId.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import app.adapter.NewsAdapter;
import app.api.ApiClient;
import app.clinic.NewsListResponse;
import app.dialog.ResultHandler;

import java.util.ArrayList;
import java.util.List;

import tw.gov.jaltaza.onlineregapp.R;

public class NewsFragment extends BaseListFragment {

	/**
	 * Written by the worker thread and read by loadData and the click listener. It stays null
	 * until a non-empty reply is parsed.
	 */
	public NewsListResponse searchResult; 
	public static final int DEFAULT_INDEX = 0;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news,
				container, false);
		
		if (getArguments() != null)
			titleName = getArguments().getString("titleName");
		
		listView = rootView.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Any failure while reading the id, such as a null searchResult or a position
				// outside the list, leaves titleId null. The finally block then shows the no-data
				// message instead of fetching.
				String titleId = null;
				try {
					titleId = searchResult.getResultList().get(position).getTitleId();
				} catch (Exception e) {
					// no usable id: handled below as "no data"
				} finally {
					if (TextUtils.isEmpty(titleId))
						showMessage("查無資料");
					else
						loadSearchResults(titleId);
				}
				
			}
		});

		final TextView headerTitle = rootView.findViewById(R.id.txvHeaderTitle);
		headerTitle.setText(titleName);

		final Button backButton = rootView.findViewById(R.id.btnBack);
		backButton.setOnClickListener(backClickListener);

		// Clearing the adapter first keeps old rows from showing while the fetch runs.
		listView.setAdapter(null);
		
		// An empty keyword selects the full list, which is type 0 in the fetch.
		loadSearchResults("");

		return rootView;
	}
	
	
	// 監聽back stack 變化以重整頁面
	public final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
		
		@Override
		public void onBackStackChanged() {
			// Without an activity there is no FragmentManager to inspect, so nothing reloads.
			if (getActivity() == null)
				return;
			FragmentManager fm = getActivity().getSupportFragmentManager();
			List fragments = fm.getFragments();	
			if (fragments.size() > 0) {
				// The last fragment the manager holds is taken as the one now showing. A
				// NewsFragment there means the user has come back to this screen.
				Fragment crtFragment = (Fragment) fragments.get(fragments.size() - 1); 
				if (crtFragment instanceof NewsFragment) {
					listView.setAdapter(null);
					loadSearchResults(""); 
				}
			}
		}
	};
	
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		
		// Unregisters here so the listener of a destroyed view stops reloading into its old list.
		FragmentManager backStackListeners = getActivity().getSupportFragmentManager();
		if (backStackListeners != null) {
			backStackListeners.removeOnBackStackChangedListener(backStackListener);
		}
		
	}


	@Override
	public final void loadData() {

		// The adapter receives the list's measured height, which is 0 until the list has been laid
		// out.
		NewsAdapter newsAdapter = new NewsAdapter(getActivity(), searchResult, listView.getMeasuredHeight());
		listView.setAdapter(newsAdapter);
		
		// Removing before adding keeps backStackListener registered once, however many times
		// loadData runs.
		FragmentManager backStackListeners = getActivity().getSupportFragmentManager();
		if (backStackListeners != null) {
			backStackListeners.removeOnBackStackChangedListener(backStackListener);
		}
		FragmentManager fm = getActivity().getSupportFragmentManager();
		fm.addOnBackStackChangedListener(backStackListener);
	}
	
	
    public final void loadSearchResults(final String keyword) {

		// A new dialog is shown on each call, including reloads started by the back stack
		// listener.
		progressDialog =  ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
		final ApiClient api = new ApiClient();
		
		// The Handler is created on the calling main thread, so ResultHandler runs there when the
		// worker posts message 0.
		final Handler handler = new Handler(new ResultHandler(this, keyword, 2));
		
		Thread thread = new Thread() {
			
			@Override
			public void run() {
				// requireContext() throws if the fragment is no longer attached, which ends the
				// thread before any fetch or message.
				requireContext();
				
				// 取得新聞介接結果
				String searchKeyword = TextUtils.isEmpty(keyword) ? "" : keyword;
				// Type 0 with "" fetches the list; type 1 with a titleId fetches that one item.
				int type = TextUtils.isEmpty(keyword) ? 0 : 1;
				String response = api.fetchNews(type, searchKeyword);
				// An empty reply keeps the previous searchResult, so the handler still sees the
				// last parsed data.
				if (!TextUtils.isEmpty(response))
					searchResult = new Gson().fromJson(response, NewsListResponse.class);
				
				// The message is sent whether or not a reply arrived.
				handler.sendEmptyMessage(0);
			}
		};
		thread.start();


	}



}
