package com.renlevel.data.einthusan;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

public final class EinthusanMatchMapper implements Function1 {
    public final int kind;
    public final EinthusanRepositoryImpl repository;
    public final EinthusanLanguage language;
    public final String query;

    public EinthusanMatchMapper(EinthusanRepositoryImpl repositoryImpl, EinthusanLanguage language, String query) {
        this.kind = 0;
        this.repository = repositoryImpl;
        this.language = language;
        this.query = query;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String str = this.query;
                MatchResult matchResult = (MatchResult) obj;
                return EinthusanRepositoryImpl.mapFeaturedItem(this.repository, this.language, str, matchResult);
            default:
                EinthusanLanguage einthusanLanguage = this.language;
                MatchResult matchResult2 = (MatchResult) obj;
                return EinthusanRepositoryImpl.mapResultItem(this.repository, einthusanLanguage, this.query, matchResult2);
        }
    }

    public EinthusanMatchMapper(EinthusanRepositoryImpl repositoryImpl, String str, EinthusanLanguage language) {
        this.kind = 1;
        this.repository = repositoryImpl;
        this.query = str;
        this.language = language;
    }
}
