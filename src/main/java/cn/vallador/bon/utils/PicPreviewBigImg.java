/*
 * Click listener that opens PicViewFlipper on the big-image path of each CosPracticeAttModel,
 * using the same "pic" and "num" extras as PicPreview.
 */
package cn.vallador.bon.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.vallador.bon.model.CosPracticeAttModel;
import cn.vallador.bon.ui.PicViewFlipper;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.util.log.Logger;

/**
 * Description: 类似朋友圈的图片点击预览,加载大图
 */
public class PicPreviewBigImg implements View.OnClickListener  {

    List<CosPracticeAttModel> mlist;
    int position = 0;
    Context mContext;


    public PicPreviewBigImg(final List<CosPracticeAttModel> mlist,int pos, Context mContext){
        this.mlist = mlist;
        position = pos;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> pathList = new ArrayList<String>();
        // Paths are taken from getBigIcon() at click time and in list order, so the index given as
        // pos selects the same item in the viewer.
        for (int i = 0; i < mlist.size(); i++) {
            pathList.add(mlist.get(i).getBigIcon());
        }
        // Logs only the number of paths, under the "pic_path" tag.
        Logger.log("pic_path",""+pathList.size());
        Intent intent = new Intent(mContext, PicViewFlipper.class);
        intent.putStringArrayListExtra("pic",pathList);
        intent.putExtra("num", position);
        mContext.startActivity(intent);
    }
}
