/*
 * Dispatches taps on the collection and download icons by view id. The collection icon flips the
 * activity's shared collected flag and swaps its image between two mipmaps. The download icon only
 * shows a tip.
 */
package cn.vallador.bon.ui;

import android.graphics.BitmapFactory;
import android.view.View;

import cn.vallador.bon.R;

/**
 * 下载与收藏单击监听类
 */
class IeltsInfoThisSectionActivity$DownloadandCollection implements View.OnClickListener {
    final IeltsInfoThisSectionActivity activity;

    IeltsInfoThisSectionActivity$DownloadandCollection(IeltsInfoThisSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.single_main_one_image: 
            // When collected is true the pressed image is shown and the flag becomes false; from
            // false the normal image is shown and the flag becomes true.
            if(activity.collected) {
                activity.collectionImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.collection_press));
                activity.collected = false;
            } else {
                activity.collectionImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.collection_normal));
                activity.collected = true;
            }
            break;

        case R.id.single_main_one_imagetwo: 
            activity.tip(activity.getString(R.string.download));
            break;
        }
    }
}
