package dorlarel.data.dataorg.doInterface;

import b.ad;

import dorlarel.data.api.entities.request.CommentRequest;
import dorlarel.data.api.entities.request.LikeRecomRequest;

import rx.b_2;

public interface CommentAndLikeDo {

    b_2<ad> postComment(CommentRequest commentRequest);

    /**
     * Removal needs only the comment id. Liking and unliking share the LikeRecomRequest type.
     */
    b_2<ad> removeComment(String commentId);

    b_2<ad> likeRecommendation(LikeRecomRequest likeRecomRequest);

    b_2<ad> cancelLikeOnRecom(LikeRecomRequest likeRecomRequest);

}
