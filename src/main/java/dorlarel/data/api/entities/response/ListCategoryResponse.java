/*
 * Reply of CategoryService.listCategories; Gson fills items from the JSON array of that name.
 */
package dorlarel.data.api.entities.response;

import dorlarel.data.api.entities.base.YujianResponse;
import dorlarel.data.api.entities.entity.CategoryEntity;

// GET /categories
public class ListCategoryResponse extends YujianResponse {
    public CategoryEntity[] items;
}
