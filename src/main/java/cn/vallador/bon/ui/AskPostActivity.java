/*
 * A composer screen for a new topic, with a title field, a body field, an emoji panel for the body
 * and a grid of picked images. Picking images goes through SelectPictureActivity with
 * startActivityForResult. The returned paths feed an AskPostChooseAdapter, which writes its list
 * back into pictureList, the list the send action reads. The toolbar menu action checks the
 * network, both fields and the logged-in user, then builds a PostingModel, hands it to PostService
 * and posts an article event on EventBus. FocusChangeListener and the click handlers share
 * emojiAllowed and emojiHidden to keep emoji input to the body field.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.event.ArticleEvent;
import cn.vallador.bon.event.ArticleEvent2;
import cn.vallador.bon.model.ArticleListModel;
import cn.vallador.bon.model.PostingModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.serivce.PostService;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.NetworkState.NetState;
import cn.vallador.bon.utils.SmileUtils;
import cn.vallador.bon.view.EmojiHelper;
import cn.vallador.bon.view.EmojiPagerAdapter;
import cn.vallador.bon.view.PasteEditText;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.DownloadManager;

/**
 * 发帖页面
 *
 */
public class AskPostActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ac_asktieba_mainlayout;
    }

    @Override
    protected void initViews() {

        // The network is checked once, before injection. When offline this returns early, so no
        // view is injected and no listener is set, and netState stays NET_NO, which also makes the
        // send action refuse.
        netState = NetworkState.isConnected(context);
        if (netState == NetState.NET_NO) {
            tip(getString(R.string.no_network));
            return;
        }

        // Every @ViewInject field below is null until this runs, so it must come before any view
        // is touched.
        ViewInjector.inject(context, this);
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(titleEdit, 0);
        // The extra key is spelled "suggtionId" as the caller stores it. postArticleEvent calls
        // equals on this value, so the starting intent must carry it.
        suggestionId = getIntent().getStringExtra("suggtionId");
        toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
        toolbar.setTitle(getString(R.string.ask_publish_theme));
        toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(menuItemListener);

        emojiLayout.requestFocus();
        titleEdit.addTextChangedListener(titleWatcher);
        contextEdit.addTextChangedListener(contextWatcher);
        titleEdit.setOnFocusChangeListener(new FocusChangeListener(this));
        contextEdit.setOnFocusChangeListener(new FocusChangeListener(this));

        // The body may already have focus, in which case the focus listener would not fire again,
        // so a tap also hides the panel and re-allows emoji here.
        contextEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiLayout.setVisibility(View.GONE);
                emojiHidden = true;
                emojiAllowed = true;
            }
        });
        addPicButton.setOnClickListener(addPicClickListener);
        emojiHelper = new EmojiHelper(context, contextEdit);
        // Only one pager page (page 1) is built, so all KEMOJINUM names must fit on that single
        // page.
        emojiList = emojiHelper.getEmojiNames(KEMOJINUM);
        List<View> lv = new ArrayList<View>();
        lv.add(emojiHelper.getPageView(1, emojiList));
        emojiPager.setAdapter(new EmojiPagerAdapter(lv));
        faceButton.setOnClickListener(faceClickListener);

    }

    @ViewInject(id = R.id.ask_keynote_gridview)
    private GridView pictureGridView; // 显示选择图片
    private AskPostChooseAdapter pictureAdapter;
    private ArrayList<String> selectedPictures = new ArrayList<>();

    /**
     * Decodes at full size and returns null when the file is missing. A file that decodes to null
     * is deleted. On OutOfMemoryError it retries with inSampleSize 4, which shrinks each side to a
     * quarter, so a 4000x3000 image comes back as 1000x750, about 1/16 of the pixels.
     */
    public Bitmap getImage(String path) {
        File mFile = new File(path);
        if (mFile.exists()) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null)
                    return bitmap;
                else
                    mFile.delete();
            } catch (OutOfMemoryError err) {
                // 内存不足时降采样重试
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap != null)
                    return bitmap;
                else
                    mFile.delete();
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and the request code is not checked, so a cancelled picker
        // leaves the grid unchanged.
        if (resultCode == RESULT_OK) {
            selectedPictures = data
                    .getStringArrayListExtra("intent_selected_picture");
            if (selectedPictures != null && selectedPictures.size() > 0) {
                pictureGridView.setVisibility(View.VISIBLE);
                // The "add_pic" sentinel becomes the add tile. With 8 picked paths the grid shows
                // 9 cells including the tile, while with 9 picked paths no tile is added, which
                // caps the selection at nine.
                if (selectedPictures.size() <= 8) {
                    selectedPictures.add("add_pic");
                }
                // A fresh adapter is built for each result, and its getItemView points pictureList
                // at this same list.
                pictureAdapter = new AskPostChooseAdapter(this, context, selectedPictures);
                pictureGridView.setAdapter(pictureAdapter);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ask_post, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and returning true for every key keeps all other keys from
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    private List<String> emojiList;
    private EmojiHelper emojiHelper;
    //内容框允许表情
    boolean emojiAllowed;
    //标题框字数
    @ViewInject(id = R.id.ask_keynote_title_textcount)
    TextView titleCountView;
    //内容框
    @ViewInject(id = R.id.ask_keynote_context)
    PasteEditText contextEdit;
    //标题框
    @ViewInject(id = R.id.ask_keynote_title)
    PasteEditText titleEdit;
    //网络状态
    NetState netState;
    private final static int KEMOJINUM = 35;

    @ViewInject(id = R.id.only_foot_emoji)
    LinearLayout emojiLayout;

    @ViewInject(id = R.id.only_btn_face)
    private ImageView faceButton;

    @ViewInject(id = R.id.only_foot_emoji_vPager)
    private ViewPager emojiPager;

    /**
     * The toggle reads this flag rather than the view, so it must be kept in step with
     * emojiLayout's visibility wherever either changes.
     */
    boolean emojiHidden = true;

    //切换表情面板
    View.OnClickListener faceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // emojiAllowed is false while the title has focus, so the panel cannot open for the
            // title field.
            if (!emojiAllowed) {
                tip("标题不能输表情");
                return;
            }
            // The keyboard is closed before the panel is shown so that the two do not overlap.
            SmileUtils.closeSoftKeyboard(context);
            if (emojiHidden) {
                emojiLayout.setVisibility(View.VISIBLE);
                emojiHidden = false;
            } else {
                emojiLayout.setVisibility(View.GONE);
                emojiHidden = true;
            }
        }
    };

    @ViewInject(id = R.id.inc_actionbar_tieba)
    private Toolbar toolbar;

    @ViewInject(id = R.id.ask_keynote_img)
    private ImageView addPicButton;
    private Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            // netState comes from initViews, so a connection lost after the screen opened is not
            // seen here.
            if (netState == NetState.NET_NO) {
                tip(getString(R.string.no_network));
                return true;
            }

            if (StringUtils.isEmpty(titleEdit.getText().toString())) {
                tip(getString(R.string.ask_title_null));
                return false;
            }

            String title = titleEdit.getText().toString();

            if (StringUtils.isEmpty(contextEdit.getText().toString())) {
                tip(getString(R.string.ask_content_null));
                return false;
            }

            String content = contextEdit.getText().toString();
            UserInfoModel userInfoModel = ApplicationLoader.getUserInfo();
            // Without a logged-in user, the login screen opens on top and this screen stays open
            // with its text.
            if (userInfoModel == null) {
                tip(getString(R.string.myinfo_courser_subject));
                Intent intent = new Intent(context, MyinfoLoginActivity.class);
                startActivity(intent);
                return false;
            }

            final PostingModel posting = new PostingModel();
            posting.setToken(userInfoModel.getToken());
            posting.setSecretKey(userInfoModel.getSecretKey());
            posting.setTitle(title);
            posting.setContent(content);

            // The "add_pic" sentinel is stripped before copying so that it is never sent as a
            // file. pictureList is the adapter's own list, so this also alters the grid data just
            // before the screen closes.
            if (pictureList != null && pictureList.size() > 0) {
                pictureList.remove("add_pic");
                String[] imageFiles = new String[pictureList.size()];
                for (int i = 0; i < pictureList.size(); i++) {
                    imageFiles[i] = pictureList.get(i);
                }
                posting.setImageFile(imageFiles);
            }

            // The posting is stored under the key "h_ask_post" and is also passed in the service
            // intent as the "post" extra.
            DownloadManager.get(context).put("h_ask_post", posting);
            Intent intent = new Intent(context,
                    cn.vallador.bon.serivce.PostService.class);
            // The action carries suggestionId so that PostService receives where the post came
            // from.
            intent.setAction(suggestionId);
            intent.putExtra("post", posting);
            startService(intent);
            if (posting != null) {
                postArticleEvent(posting);
            }
            AskFragment.mCPostBL = true;
            finish();
            return true;
        }
    };

    /**
     * Builds a local list item from the posting so that a listener can show it before the server
     * replies. The reply time is now in milliseconds as text, the flags are "N" and the reply
     * count is 0. Each picture path is written twice, joined by ':' and followed by ',', so /a.jpg
     * and /b.jpg give "/a.jpg:/a.jpg,/b.jpg:/b.jpg,".
     */
    private void postArticleEvent(PostingModel posting) {
        ArticleListModel articleListModel = new ArticleListModel();
        articleListModel.setTitle(posting.getTitle());
        articleListModel.setMemberNickName(ApplicationLoader.getUserInfo()
                .getNickName());
        articleListModel.setContext(posting.getContent());
        articleListModel.setReplyTime(String.valueOf(System
                .currentTimeMillis()));
        articleListModel.setIsActivity("N");
        articleListModel.setIsGood("N");
        articleListModel.setIsTop("N");
        articleListModel.setReplyNumber(0);
        StringBuffer sb = new StringBuffer();
        if (posting.getImageFile() != null && posting.getImageFile().length > 0) {
            for (String pic : posting.getImageFile()) {
                sb.append(pic + ":" + pic + ",");
            }
            articleListModel.setPictures(sb.toString());
        }
        // "f_post" selects ArticleEvent, and any other id selects ArticleEvent2, so each kind of
        // subscriber gets only its own posts.
        if (suggestionId.equals("f_post")) {
            ArticleEvent articleEvent = new ArticleEvent();
            articleEvent.setArticle(articleListModel);
            EventBus.getDefault().post(
                    articleEvent);

        } else {
            ArticleEvent2 articleEvent = new ArticleEvent2();
            articleEvent.setArticle(articleListModel);
            EventBus.getDefault().post(
                    articleEvent);
        }
    }

    private String suggestionId = null;

    /**
     * Strips the sentinel and hands the current list to the picker through its static field, so
     * the picker opens with the current selection. The picker's answer arrives in
     * onActivityResult.
     */
    View.OnClickListener addPicClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (pictureList != null && pictureList.size() > 0) {
                pictureList.remove("add_pic");
            }

            SelectPictureActivity.selectedPicture = (ArrayList<String>) pictureList;
            startActivityForResult(new Intent(context, SelectPictureActivity.class),
                    1);
        }
    };

    List<String> pictureList = new ArrayList<>();
    /**
     * beforeTextChanged briefly puts the old text into the counter, but afterTextChanged always
     * overwrites it with the count. For example, 12 characters show "12/30", and 30 or more turn
     * the counter red. The length itself is never limited here.
     */
    TextWatcher titleWatcher = new TextWatcher() {
        CharSequence currentText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            titleCountView.setText(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            titleCountView.setText(currentText.length() + "/30");
            if (currentText.length() >= 30) {
                titleCountView.setTextColor(getResources().getColor(
                        R.color.ys_red));
            } else {
                titleCountView.setTextColor(getResources().getColor(
                        R.color.ys_context));
            }
        }
    };

    /**
     * Caps the body. When an edit brings the length to 3000, the character before the cursor (the
     * one just typed) is deleted, so a body at 2999 characters stays at 2999. Resetting the text
     * fires the watcher again, but by then the length is below the limit, so it does not loop.
     */
    TextWatcher contextWatcher = new TextWatcher() {
        CharSequence currentText;
        //光标移动
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = contextEdit.getSelectionStart();
            selectionEnd = contextEdit.getSelectionEnd();
            if (currentText.length() >= 3000) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                contextEdit.setText(s);
                contextEdit.setSelection(tempSelection);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
