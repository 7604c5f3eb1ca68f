/*
 * Adapts four JSON parsers of ContentRequestRepositoryImpl to a one-argument function chosen by
 * kind: 0 parses a content request, 1 a summary, 2 a status and any other kind an item, each call
 * passing the stored repository and the JsonElement argument.
 */
package com.renlevel.data.contentrequest;

import com.google.gson.JsonElement;

import kotlin.jvm.functions.Function1;

public final class ContentRequestJsonMapper implements Function1 {
    public final int kind;
    public final ContentRequestRepositoryImpl repository;
    public ContentRequestJsonMapper(ContentRequestRepositoryImpl contentRequestRepositoryImpl, int i) {
        this.kind = i;
        this.repository = contentRequestRepositoryImpl;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument is cast to JsonElement, so anything else fails with
                // ClassCastException before parsing starts.
                return ContentRequestRepositoryImpl.parseContentRequest(this.repository, (JsonElement) obj);
            case 1:
                return ContentRequestRepositoryImpl.parseContentRequestSummary(this.repository, (JsonElement) obj);
            case 2:
                return ContentRequestRepositoryImpl.parseContentRequestStatus(this.repository, (JsonElement) obj);
            default:
                return ContentRequestRepositoryImpl.parseContentRequestItem(this.repository, (JsonElement) obj);
        }
    }
}
