package dorlarel.data.dataorg.doInterface;

import dorlarel.data.api.entities.response.ListCategoryResponse;

import rx.b_2;

public interface CategoryDo {

    /**
     * This takes no paging arguments, unlike the list calls in RecommendationDo.
     */
    b_2<ListCategoryResponse> listCategories();

}
