package app.sample.com.sample.views.profile.api;

import app.sample.com.sample.model.entity.UGCProfileFollowingAsset;

import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.h;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.s;
import retrofit2.b.t;
import retrofit2.b.x;

/**
 * Same pattern as the followers API: the first page is fetched by id, and later pages by a full
 * next URL.
 */
public interface ProfileFollowingAPI {

    @f(a = "/followings/{user_id}/")
    h<UGCBaseAsset<List<UGCProfileFollowingAsset>>> getInitialProfileFollowingInfo(@s(a = "user_id", b = true) String id, @t(a = "requester_id") String followingId);

    @f
    h<UGCBaseAsset<List<UGCProfileFollowingAsset>>> getNextProfileFollowingInfo(@x String nextUrl);
}
