/*
 * Holds only the id of the comment to delete; the video itself is not named.
 */
package com.taltato.common.module.request;

/**
 * Deletes a comment on a video.
 */
public class DeleteVideoCommentRequestDTO extends BaseRequestDTO {

    private String commentId;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
