/*
 * Receives the reply to a praise request sent by CommentAdapter.praiseComment. All three handlers
 * are empty, so success, business error and failure all leave the item and row as the tap left
 * them.
 */
package com.torridor.bte.adapter;

import com.torridor.bte.common.ApiCallback;

class PraiseCallback extends ApiCallback {

    final CommentAdapter adapter;

    PraiseCallback( CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onBusinessError(Object data) {
    }

    @Override
    public void onFailure(com.b.a.d.c e, String errorMsg) {
    }
}
