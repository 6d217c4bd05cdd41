package app.sample.com.sample.views.profile.helper;

/**
 * Bus payload. Before acting, a row compares getRequestId() with its own getAdapterPosition() value.
 */
public class FollowUnFollowResult {

    private FollowAndUnFollowEvent event;
    private int requesterId;
    private boolean success;
    public FollowUnFollowResult(FollowAndUnFollowEvent event, int requesterId, boolean success){
        this.event = event;
        this.requesterId = requesterId;
        this.success = success;
    }

    public int getRequestId(){
        return requesterId;
    }
    public boolean isSuccess(){
        return success;
    }
}
