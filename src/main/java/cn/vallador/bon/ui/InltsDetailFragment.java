/*
 * Shows one course's detail: a header with image, teacher name, title and HTML summary, and a grid
 * of related courses below it. The caller supplies the course and the related list through the
 * setters. The grid adapter is built from courseRels in onActivityCreated, while the header is
 * bound both there and again in each onResume. When initViews finds no network it shows a tip and
 * skips view injection, leaving every view field null, and the null checks on partGridView then
 * make binding do nothing.
 */
package cn.vallador.bon.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosCourse;
import cn.vallador.bon.model.CosCourseRel;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.utils.IBtnCallListener;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.CircularImage;
import cn.vallador.bon.view.ExpandGridView;
import cn.vallador.bon.view.ObservableScrollView.ObservableScrollView;
import cn.vallador.bon.view.actionbarpull.listeners.PullRefreshListener;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.log.Logger;

public class InltsDetailFragment extends BaseTitleFragment {

    View rootView = null;
    private boolean initialized = true;

    public InltsDetailFragment() {
    }

    /**
     * ib must be set before any item tap or refresh, since both listeners call transfermsg on it
     * with no null check.
     */
    public InltsDetailFragment(IBtnCallListener ib){
        this.ib = ib;
    }

    @ViewInject(id = R.id.learing_partone_toponeimage)
    private CircularImage topOneImage;
    @ViewInject(id = R.id.learing_partone_username)
    private TextView teacherName;
    @ViewInject(id = R.id.learing_partone_subject)
    private TextView subjectText;
    @ViewInject(id = R.id.item_partone_textcontent)
    private TextView contentText;
    @ViewInject(id = R.id.partone_bottom_gridview)
    private ExpandGridView partGridView;
    @ViewInject(id = R.id.learing_scrollview)
    private ObservableScrollView scrollView;

    private CosCourse cosCourse;

    /**
     * Package-private so the item-click listener can read the tapped row; the adapter receives
     * this reference once, so replacing it later with setmListRel changes what taps read but not
     * what the grid shows.
     */
    List<CosCourseRel> courseRels;
    private String unusedText;

    private PullRefreshListener refreshListener = new InltsDetailFragment$RefreshListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new InltsDetailFragment$ItemClickListener(this);


    @Override
    protected int getLayoutId() {
        return R.layout.ac_learning_detail;
    }

    @Override
    protected void initViews() {
        // Without a connection, only the tip is shown and the view fields are never injected.
        if (NetworkState.isConnected(getActivity()) == NetworkState.NetState.NET_NO) {
            tip(getString(R.string.no_network));
        } else {
            ViewInjector.inject(getView(), this);
        }
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // partGridView is null when injection was skipped, and returning here avoids touching any
        // of the uninjected views.
        if (partGridView == null) {
            return;
        }
        // The adapter captures courseRels as it is now, so the list must already be set by this
        // point.
        partGridView.setAdapter(new InltsDetailFragment$CouseRelAdapter(this, getActivity(), courseRels));
        bindCourseInfo();
        partGridView.setOnItemClickListener(itemClickListener);
        scrollView.smoothScrollTo(0, 20);
    }

    private void bindCourseInfo() {
        // Repeats the injection guard because onResume also calls this method.
        if (partGridView == null) {
            return;
        }
        if (cosCourse != null) {
            // A null icon or summary is treated as empty.
            String icon = cosCourse.getIcon() == null ? "" : cosCourse.getIcon().toString();
            String sumary = cosCourse.getSummary() == null ? "" : cosCourse.getSummary().toString();
            if (!StringUtils.isEmpty(icon)) {
                // As with the grid items, the relative icon path is appended to the fixed host
                // prefix before Picasso loads it.
                Picasso.with(getActivity()).load("http://www.coursesite.example" + icon).into(topOneImage);
            } else {
                topOneImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.user_icon));
            }
            teacherName.setText(cosCourse.getTeacherName());
            subjectText.setText(cosCourse.getTitle());
            // An empty summary leaves contentText unchanged; otherwise the HTML is rendered, so
            // "<b>x</b>" shows x in bold.
            if (!StringUtils.isEmpty(sumary)){
                contentText.setText(Html.fromHtml(sumary));
            }
        } else {
            // Reached when no course was set before binding; the header views keep their previous
            // content.
            Logger.print("mCosCourse", getString(R.string.data_null));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on each resume shows any course set through setmCosCourse while the fragment
        // was paused.
        bindCourseInfo();
    }

    public CosCourse getmCosCourse() {
        return cosCourse;
    }

    public List<CosCourseRel> getmListRel() {
        return courseRels;
    }

    public void setmCosCourse(CosCourse cosCourse) {
        this.cosCourse = cosCourse;
    }

    public void setmListRel(List<CosCourseRel> courseRels) {
        this.courseRels = courseRels;
    }

    /**
     * Public so the listener classes can reach it through their fragment reference.
     */
    public IBtnCallListener ib = null;
}
