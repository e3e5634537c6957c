/*
 * On a tap on a related course, calls transfermsg(2) on the fragment's ib, then opens
 * IeltsInfoIntroRebuildActivity with the tapped course's id and title read from the fragment's
 * courseRels at that position.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class InltsDetailFragment$ItemClickListener implements AdapterView.OnItemClickListener {

    final InltsDetailFragment outer;

    InltsDetailFragment$ItemClickListener(InltsDetailFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        outer.ib.transfermsg(2);
        Intent intent = new Intent(outer.getActivity(), IeltsInfoIntroRebuildActivity.class);
        intent.putExtra("couseid", outer.courseRels.get(position).getId());
        intent.putExtra("titlename", outer.courseRels.get(position).getTitle());
        outer.startActivity(intent);
        // Finishing the host activity after starting the new one removes the current screen, so
        // going back does not return here.
        outer.getActivity().finish();
    }

}
