package app.sample.com.sample.views.profile.api;

import app.sample.com.sample.model.entity.UGCProfileFollowersAsset;

import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.h;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.s;
import retrofit2.b.t;
import retrofit2.b.x;

/**
 * The first page is looked up by user id plus requester_id. Later pages take a complete URL
 * instead of an id.
 */
public interface ProfileFollowersAPI {

    @f(a = "/followers/{user_id}/")
    h<UGCBaseAsset<List<UGCProfileFollowersAsset>>> getInitialProfileFollowersInfo(@s(a = "user_id", b = true) String id, @t(a = "requester_id") String followerId);

    @f
    h<UGCBaseAsset<List<UGCProfileFollowersAsset>>> getNextProfileFollowersInf(@x String nextUrl);
}
