/*
 * Category listing endpoint, delivered as a ListCategoryResponse Observable.
 */
package dorlarel.data.api.service;

import dorlarel.data.api.entities.response.ListCategoryResponse;

import retrofit2.http.GET;

public interface CategoryService {
    @GET("categories")
    rx.Observable<ListCategoryResponse> listCategories();
}
