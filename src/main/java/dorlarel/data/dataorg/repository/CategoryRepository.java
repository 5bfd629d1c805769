package dorlarel.data.dataorg.repository;

import dorlarel.data.api.entities.response.ListCategoryResponse;
import dorlarel.data.api.service.CategoryService;
import dorlarel.data.dataorg.doInterface.CategoryDo;
import rx.b_2;

/**
 * Pass-through over CategoryService. Nothing is cached here, so every call reaches the service.
 */
public class CategoryRepository implements CategoryDo {
    private final CategoryService api;

    public CategoryRepository(CategoryService api) {
        this.api = api;
    }

    @Override
    public b_2<ListCategoryResponse> listCategories() {
        return api.listCategories();
    }
}
