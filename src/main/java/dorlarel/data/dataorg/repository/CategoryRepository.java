/*
 * Implements CategoryDo by returning the category listing Observable straight from
 * CategoryService.
 */
package dorlarel.data.dataorg.repository;

import dorlarel.data.api.entities.response.ListCategoryResponse;
import dorlarel.data.api.service.CategoryService;
import dorlarel.data.dataorg.doInterface.CategoryDo;
import rx.Observable;

public class CategoryRepository implements CategoryDo {
    private final CategoryService api;

    public CategoryRepository(CategoryService api) {
        this.api = api;
    }

    @Override
    public Observable<ListCategoryResponse> listCategories() {
        return api.listCategories();
    }
}
