/*
 * Carries the generic type List<NewsData> so JSON array parsing yields typed news items.
 */
package com.torridor.bte.Personal;

import com.torridor.bte.Serializable.NewsData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class NewsTypeToken extends TypeToken<List<NewsData>> {
    final NewsLoadCallback callback;

    NewsTypeToken(NewsLoadCallback cb) {
        callback = cb;
    }
}
