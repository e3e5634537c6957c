/*
 * Click listener that opens PicViewFlipper on a list of image paths, passing them under "pic" and
 * the starting index under "num".
 */
package cn.vallador.bon.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.vallador.bon.ui.PicViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 类似朋友圈的图片点击预览
 */
public class PicPreview implements View.OnClickListener  {

    List<String> mList;
    int position = 0;
    Context mContext;


    public PicPreview(final List<String> list,int pos, Context context){
        mList = list;
        position = pos;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // The list is copied at click time into an ArrayList, the type the extra needs, so changes
        // made to the list before the click are shown.
        ArrayList<String> pathList = new ArrayList<String>();
        for (int i = 0; i < mList.size(); i++) {
            pathList.add(mList.get(i));
        }
        Intent intent = new Intent(mContext, PicViewFlipper.class);
        intent.putStringArrayListExtra("pic",pathList);
        intent.putExtra("num", position);
        mContext.startActivity(intent);
    }
}
