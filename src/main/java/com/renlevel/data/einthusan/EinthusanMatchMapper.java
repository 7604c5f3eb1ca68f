/*
 * Maps one regex MatchResult from the Einthusan repository into an item, with the same language
 * and query attached; which mapper runs depends only on which constructor built the instance.
 */
package com.renlevel.data.einthusan;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

public final class EinthusanMatchMapper implements Function1 {
    public final int kind;
    public final EinthusanRepositoryImpl repository;
    public final EinthusanLanguage language;
    public final String query;

    /**
     * Argument order language then query selects kind 0, mapFeaturedItem.
     */
    public EinthusanMatchMapper(EinthusanRepositoryImpl repository, EinthusanLanguage language, String query) {
        this.kind = 0;
        this.repository = repository;
        this.language = language;
        this.query = query;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object match) {
        switch (this.kind) {
            case 0:
                return EinthusanRepositoryImpl.mapFeaturedItem(this.repository, this.language, this.query, (MatchResult) match);
            default:
                return EinthusanRepositoryImpl.mapResultItem(this.repository, this.language, this.query, (MatchResult) match);
        }
    }

    /**
     * The same three values in the order query then language select kind 1, mapResultItem, so
     * swapping the last two arguments changes the mapper used.
     */
    public EinthusanMatchMapper(EinthusanRepositoryImpl repository, String query, EinthusanLanguage language) {
        this.kind = 1;
        this.repository = repository;
        this.query = query;
        this.language = language;
    }
}
