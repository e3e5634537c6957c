/*
 * Runs post, reply, comment and delete requests one at a time on the IntentService worker thread.
 * Each request arrives as an Intent action with a serialized model extra. Every handler calls
 * ServerApi synchronously and reports through sendResult, which posts a DownloadStateEvent on the
 * default EventBus. The volatile postDeleted flag is shared between two threads: the main thread
 * raises it as soon as a p_delete is started, and the worker checks it after a post finishes and
 * clears it when the p_delete itself is dequeued.
 */
package cn.vallador.bon.serivce;

import android.app.IntentService;
import android.content.Intent;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.event.DownloadStateEvent;
import cn.vallador.bon.model.CommentsModel;
import cn.vallador.bon.model.PostingModel;
import cn.vallador.bon.model.ReplyingModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 后台发帖服务，按 action 处理：
 * p_post 问答发帖、f_post 意见反馈发帖（extra "post"，PostingModel），
 * p_delete 删除本地正在发送的帖子，r_post 回帖（extra "replay"，ReplyingModel），
 * p_comments 评论资讯或课程章节（extra "comments"，CommentsModel）。
 * 结果以 DownloadStateEvent 发出：type 为 action，result 为是否成功，forarticleId 为服务器给的帖子 id。
 * 图片上传进度由 ServerApi.postArticle 经 UploadProgressListener 以 Event.EventFileTask 发出。
 */
public class PostService extends IntentService {

    /** 问答版块 */
    public static final String ASK_MODULE_ID = "402881864cdae414014cdc1584d10002";
    /** 意见反馈版块 */
    public static final String SUGGESTION_MODULE_ID = "402881864c179fda014c17a06acd0003";

    /**
     * 收到 p_delete 时置位：正在发送的帖子结果不再通知列表（那一行已被删掉）
     */
    private volatile boolean postDeleted = false;

    public PostService() {
        super("PostService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // p_delete 要在排队的发帖完成之前生效，所以在主线程收到时就置位
        if (intent != null && "p_delete".equals(intent.getAction())) {
            postDeleted = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "p_post":
            case "f_post":
                postArticle(action, (PostingModel) intent.getSerializableExtra("post"));
                break;
            case "p_delete":
                // This case is reached only after every intent queued before this p_delete has
                // run, so those posts have already been silenced by the flag; clearing it lets
                // later posts report again. Example: a p_post is queued, then a p_delete is
                // started, which sets the flag to true. The post finishes without an event, and
                // then this case clears the flag and reports p_delete success.
                postDeleted = false;
                sendResult(action, true, null);
                break;
            case "r_post":
                replyPost((ReplyingModel) intent.getSerializableExtra("replay"));
                break;
            case "p_comments":
                submitComment((CommentsModel) intent.getSerializableExtra("comments"));
                break;
            default:
                break;
        }
    }

    private void postArticle(String action, PostingModel post) {
        boolean success = false;
        String articleId = null;
        if (post != null) {
            // f_post goes to the feedback module and p_post to the ask module. A null image array
            // is sent as an empty one.
            String moduleId = "f_post".equals(action) ? SUGGESTION_MODULE_ID : ASK_MODULE_ID;
            String[] files = post.getImageFile() != null ? post.getImageFile() : new String[0];
            HashMap<String, Object> result = ServerApi.postArticle(post.getToken(), post.getSecretKey(),
                    post.getTitle(), post.getContent(), files, moduleId);
            Object flag = result.get("flag");
            // The post succeeds only when the result map holds a flag equal to 0; a missing flag
            // counts as failure.
            success = flag != null && ((Integer) flag) == 0;
            articleId = (String) result.get("forarticleId");
        }
        // The flag is checked after the server call returns, so a deleted post is still sent to
        // the server and only its result event is dropped.
        if (postDeleted) {
            return;
        }
        sendResult(action, success, articleId);
    }

    private void replyPost(ReplyingModel reply) {
        boolean success = false;
        if (reply != null) {
            String[] files = reply.getImageFile() != null ? reply.getImageFile() : new String[0];
            int flag = ServerApi.replyPost(reply.getToken(), reply.getSecretKey(), reply.getContent(),
                    reply.getForArticleId(), reply.getForArticleReplyId(), files, ASK_MODULE_ID);
            success = flag == 0;
        }
        // The event carries the id of the article being replied to, or null when no reply model
        // arrived.
        sendResult("r_post", success, reply != null ? reply.getForArticleId() : null);
    }

    private void submitComment(CommentsModel comment) {
        boolean success = false;
        if (comment != null) {
            success = ServerApi.submitComment(comment.getId(), comment.getContents()) == 0;
        }
        sendResult("p_comments", success, comment != null ? comment.getId() : null);
    }

    private void sendResult(String action, boolean success, String articleId) {
        DownloadStateEvent event = new DownloadStateEvent();
        event.setType(action);
        event.setResult(success);
        event.setForarticleId(articleId);
        EventBus.getDefault().post(event);
    }
}
