/*
 * Shows a two-column grid of parties fetched page by page from the party list endpoint. A shimmer
 * shows on first load, a progress bar while further pages load, and pull-to-refresh restarts from
 * page one. loadParties posts the user id, page number and a seed. The scroll listener, the
 * refresh listener and the response callbacks coordinate through the shared pageNumber, loaded and
 * hasMorePages fields. The seed is drawn once per view creation and sent with every page. The
 * party card only shows a toast.
 */
package app.call.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.live.group.party.R;
import com.live.group.party.model.Party;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import app.endpoints.ApiEndpoints;
import app.paging.EndlessScrollListener;
import app.party.PartyAdapter;

public class PartyListFragment extends Fragment {

    public SharedPreferences prefs;
    public String userId;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout progressLayout;
    public PartyAdapter adapter;
    public GridLayoutManager layoutManager;
    /**
     * Set from each page's size compared with the first page's size; it gates whether reaching the
     * end of the list requests another page.
     */
    public boolean hasMorePages;
    public CardView partyCard;
    public ShimmerFrameLayout shimmerView;
    /**
     * pageNumber counts from 1, and totalCount holds the size of the first page, used as the page
     * size. seed is replaced in onViewCreated by a value from 1 to 1000.
     */
    public int pageNumber = 1, totalCount, seed = 1;
    /**
     * True once the last request has finished, whether it succeeded or failed; onLoadMore clears
     * it so that scrolling starts at most one page request at a time.
     */
    public boolean loaded = false;

    public ArrayList<Party> parties = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_party, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The user id comes from the "login" preferences, and an empty string is sent when none is
        // stored.
        prefs = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        userId = prefs.getString("user_id", "");

        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        progressLayout = view.findViewById(R.id.llProgress);
        partyCard = view.findViewById(R.id.cvParty);
        shimmerView = view.findViewById(R.id.shimmer_view_container);
        shimmerView.startShimmer();

        seed = new Random().nextInt(1000) + 1;
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Clearing loaded blocks further scroll loads until the response or error sets it
                // again. When hasMorePages is false, loaded stays false, so scrolling asks for
                // nothing more until a refresh completes.
                if (loaded) {
                    loaded = false;
                    if (hasMorePages) {
                        pageNumber = pageNumber + 1;
                        progressLayout.setVisibility(View.VISIBLE);
                        loadParties();
                    }
                }
            }
        });
        adapter = new PartyAdapter(getActivity(), parties);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(() -> {
            // Pull-to-refresh starts again from the first page
            pageNumber = 1;
            // The list is emptied before the request, so the grid stays blank until page one
            // arrives again.
            parties.clear();
            adapter.notifyDataSetChanged();
            loadParties();
        });

        partyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Sorry, Try after some time!", Toast.LENGTH_SHORT).show();
            }
        });

        loadParties();
    }

    public void loadParties() {
        JSONObject body = new JSONObject();
        try {
            body.put("user_id", userId);
            body.put("page_number", pageNumber);
            body.put("seed", seed);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(ApiEndpoints.partyListUrl);
        builder.addJSONObjectBody(body);
        builder.setPriority(Priority.HIGH);
        new ANRequest<>(builder).getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError networkError) {
                shimmerView.stopShimmer();
                shimmerView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // the failed page is asked for again on the next scroll
                loaded = true;
                // Stepping back undoes the increment made in onLoadMore: a failed page 3 leaves
                // pageNumber at 2, and the next scroll asks for page 3 again.
                pageNumber = pageNumber - 1;
            }

            @Override
            public void onResponse(String response) {
                shimmerView.stopShimmer();
                shimmerView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                Log.e("response json", response);
                loaded = true;

                try {
                    JSONObject response_object = new JSONObject(response);
                    boolean success = response_object.getBoolean("success");
                    if (success) {
                        JSONObject data_object = response_object.getJSONObject("data");
                        ArrayList<Party> list = new Gson().fromJson(data_object.getJSONArray("party_list").toString(), new TypeToken<ArrayList<Party>>() {
                        }.getType());

                        // Only page one sets the page size, and a refresh resets pageNumber to 1,
                        // so the size is measured again then.
                        if (pageNumber == 1) {
                            totalCount = list.size();
                        }

                        // a page as full as the first one means more may follow
                        if (totalCount != list.size()) {
                            // With a first page of 20, a later page of 20 keeps paging on, while a
                            // page of 12 stops it.
                            hasMorePages = false;
                        } else {
                            hasMorePages = true;
                        }

                        // New items are appended after the earlier pages, so the grid keeps its
                        // order across loads.
                        parties.addAll(list);

                        Log.e("AdsActivity", "Size dataList: " + parties.size());
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A malformed answer is only logged, and the list and hasMorePages stay as
                    // they were.
                    e.printStackTrace();
                }
            }
        });
    }
}
