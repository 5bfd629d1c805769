/*
 * Declares one operation that lists categories as an Observable.
 */
package dorlarel.data.dataorg.doInterface;

import dorlarel.data.api.entities.response.ListCategoryResponse;

import rx.Observable;

public interface CategoryDo {

    Observable<ListCategoryResponse> listCategories();

}
