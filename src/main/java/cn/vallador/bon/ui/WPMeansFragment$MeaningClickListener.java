/*
 * Click listener for one meaning row: it keeps the fragment, the meaning id and the row's adapter
 * position, and on click starts WPOnlyMeansActivity with those plus the fragment's two word ids as
 * extras.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.view.View;

import cn.vallador.bon.R;

/**
 * Row click for a list meaning; opens its detail page.
 */
class WPMeansFragment$MeaningClickListener
  implements View.OnClickListener
{
  final WPMeansFragment fragment;
  final String meaningId;
  final int paraNum;

  WPMeansFragment$MeaningClickListener(WPMeansFragment fragment, String meaningId, int paraNum)
  {
    this.fragment = fragment;
    this.meaningId = meaningId;
    this.paraNum = paraNum;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.fragment.getActivity(), WPOnlyMeansActivity.class);
    intent.putExtra("meaningid", this.meaningId);
    // Adapter position 0 is the second meaning, so 0 becomes paragraph 2.
    intent.putExtra("paranum", this.paraNum + 2);
    // The fragment's word ids are read at click time, not when the listener is made, so later
    // changes to those fields are what the detail page receives.
    intent.putExtra("word_activitykey", this.fragment.cosWordId);
    intent.putExtra("word_wordtopic", this.fragment.forWordTopicId);
    this.fragment.getActivity().startActivity(intent);
    this.fragment.getActivity().overridePendingTransition(R.anim.detail_in, 0);
  }
}
