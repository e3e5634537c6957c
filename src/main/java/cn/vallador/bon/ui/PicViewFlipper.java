/*
 * Full-screen picture browser. initViews reads a list of paths and a start index from the intent
 * and builds a ViewPager. Its adapter makes one zoomable PhotoViewer per page, and a single tap on
 * any page closes the activity. A page listener keeps the "current/total" label in step with the
 * selected page. loadPicture chooses each page's image source from the form of its path. The
 * pictures list is set once in initViews and is then read by the adapter, the label and the
 * loader.
 */
package cn.vallador.bon.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.photoview.OnViewTapListener;
import cn.vallador.bon.photoview.PhotoViewer;
import cn.vallador.bon.ui.base.BaseTitleActivity;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.StringUtils;

/**
 * 看大图：extra "pic" 为图片列表（本地路径、服务器相对路径或 null），"num" 为先显示的序号。
 * 左右滑动翻页，双指缩放，单击关闭。
 */
public class PicViewFlipper extends BaseTitleActivity {

    @BindId(R.id.pic_viewflipper_pager)
    private ViewPager viewPager;
    @BindId(R.id.pic_viewflipper_num)
    private TextView numText;

    /**
     * Never null after initViews. A missing extra becomes an empty list, so the pager has no pages
     * and the label stays blank.
     */
    private ArrayList<String> pictures;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_pic_viewflipper;
    }

    @Override
    protected void initViews() {
        // 横向滑动用来翻页，不用滑动返回
        swipeBackEnabled = false;
        ViewInject.inject(currentActivity, this);
        pictures = getIntent().getStringArrayListExtra("pic");
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        int num = getIntent().getIntExtra("num", 0);
        // An out-of-range start index falls back to the first page. For example, num 5 with 3
        // pictures shows page 0 labelled "1/3".
        if (num < 0 || num >= pictures.size()) {
            num = 0;
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the view itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh viewer is built for every page. The pager keeps only nearby pages
                // attached, and destroyItem removes the others.
                PhotoViewer photoViewer = new PhotoViewer(currentActivity);
                photoViewer.setOnViewTapListener(new OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                    }
                });
                loadPicture(photoViewer, pictures.get(position));
                container.addView(photoViewer, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                return photoViewer;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with addView in instantiateItem. Without it the container would keep pages
                // the pager has already dropped.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNum(position);
            }
        });
        // showNum is also called directly so the label is set even when no page-change callback
        // fires, for example when num is 0 and the pager is already on page 0.
        viewPager.setCurrentItem(num);
        showNum(num);
    }

    private void showNum(int position) {
        // The label is one-based: position 2 of 5 pictures reads "3/5".
        numText.setText(pictures.isEmpty() ? "" : (position + 1) + "/" + pictures.size());
    }

    /**
     * 本地存在的文件从磁盘读，http 开头的按地址读，其余当作服务器相对路径；null 显示占位图
     */
    private void loadPicture(PhotoViewer photoViewer, String path) {
        // A null or empty path shows the placeholder image itself instead of loading anything.
        if (StringUtils.isEmpty(path)) {
            Picasso.with(currentActivity).load(R.mipmap.pic_longing).into(photoViewer);
        } else if (new File(path).exists()) {
            // Existence is checked before the http prefix, so any path naming a file that exists
            // on the device is read from disk.
            Picasso.with(currentActivity).load(new File(path)).placeholder(R.mipmap.pic_longing).into(photoViewer);
        } else if (path.startsWith("http")) {
            Picasso.with(currentActivity).load(path).placeholder(R.mipmap.pic_longing).into(photoViewer);
        } else {
            // Every remaining path is treated as relative to the server, so the server base
            // address is put in front of it.
            Picasso.with(currentActivity).load("http://www.forum.example" + path)
                    .placeholder(R.mipmap.pic_longing).into(photoViewer);
        }
    }
}
