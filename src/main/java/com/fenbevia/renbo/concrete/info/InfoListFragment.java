/*
 * Shows a vertical, divided list of articles for an article id passed in the fragment arguments.
 * The adapter is built around an ArtRequest for that id and loads its data when refresh is called.
 * Tapping an article opens its detail page in a web activity, with the URL built from the
 * article's own id.
 */
package com.fenbevia.renbo.concrete.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseWebActivity;
import com.fenbevia.renbo.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.renbo.concrete.base.adapter.InfoAdapter;
import com.fenbevia.renbo.concrete.base.bean.Article;
import com.fenbevia.renbo.concrete.base.request.ArtRequest;
import com.fenbevia.renbo.fragment.BaseFragment;
import com.fenbevia.renbo.util.UrlUtil;
import com.fenbevia.renbo.widget.DividerDecoration;

import java.util.Locale;

public class InfoListFragment extends BaseFragment implements BaseRecycleAdapter.ItemClickListener<Article> {
    /**
     * The id is stored in the arguments, so it is still available when the system recreates the
     * fragment, and createContentView reads it from there.
     */
    public static Fragment newInstance(int articleId) {
        final InfoListFragment fragment = new InfoListFragment();
        final Bundle bundle = new Bundle(1);
        bundle.putInt("id", articleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params come from whatever container
        // later holds it.
        final View rootView = inflater.inflate(R.layout.info_list_layout, null);

        final RecyclerView recyclerView = rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDecoration(getContext(), RecyclerView.VERTICAL));

        // With no arguments or no "id" key, the request is built with 0.
        final int articleId = getArguments() != null ? getArguments().getInt("id", 0) : 0;
        final ArtRequest request = new ArtRequest(articleId);

        final InfoAdapter adapter = new InfoAdapter(getContext(), request);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // Loading starts as soon as the view is created. Rows appear once the adapter's request
        // returns.
        adapter.refresh();

        return rootView;
    }

    @Override
    public void onItemClick(Article article) {
        // For example, an article with id 42 gives "/h5/article-detail/article-detail.html?id=42".
        // UrlUtil then resolves this to a full URL or a local file before the web activity opens
        // it. The fixed locale means the number is formatted the same way whatever the device
        // locale is.
        startActivity(BaseWebActivity.createIntent(getContext(),UrlUtil.resolveUrlOrFile(
                String.format(Locale.CHINA, "/h5/article-detail/article-detail.html?id=%d", article.getId()))));
    }
}
