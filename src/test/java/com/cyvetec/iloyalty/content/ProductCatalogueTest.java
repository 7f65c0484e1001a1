/*
 * Walks the product catalogue from the side menu through the grid, the subcategory screen, its
 * category list and then the product list, ending on a product detail. A second test uses the
 * grid's search bar to filter products by text and opens a result that has no online-shop button.
 * Every list is read from position 1 onward.
 */
package com.cyvetec.iloyalty.content;

import android.widget.ListView;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.activity.product.ProductSubCategoryActivity;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.product.CategoryGridFragment;
import app.product.CategoryListFragment;
import app.product.ProductListFragment;
import app.product.SearchFragment;
import android.widget.EditText;
import com.cyvetec.iloyalty.activity.product.ProductSearchActivity;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import app.resources.PrimaryResourceIds;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

/** J14: the product catalogue and the local search. */
@RunWith(RobolectricTestRunner.class)
public class ProductCatalogueTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @Test
    public void catalogueLeadsToAProductDetail() {
        MainSectionActivity main = LoginTest.logIn();
        Screens.openMenu(main, "Products");
        CategoryGridFragment grid = Screens.find(main, CategoryGridFragment.class);
        assertNotNull(grid);
        ListView list = grid.getView().findViewById(PrimaryResourceIds.listView);
        // Tapping grid row 1 starts the subcategory screen, which shows its category list as a
        // fragment.
        Screens.tapRow(list, 1);
        ProductSubCategoryActivity sub = AppHost.follow(ProductSubCategoryActivity.class, 5000);
        assertNotNull(sub);
        CategoryListFragment cats = Screens.find(sub, CategoryListFragment.class);
        ListView subList = cats.getView().findViewById(PrimaryResourceIds.listView);
        assertEquals("Cleansing", ((ContentCategory) subList.getItemAtPosition(1)).getTitleEN());
        Screens.tapRow(subList, 1);
        // Tapping a category keeps the same screen and shows the product list fragment in it.
        ProductListFragment products = Screens.find(sub, ProductListFragment.class);
        ListView productList = products.getView().findViewById(PrimaryResourceIds.listView);
        // The product list mixes row types: position 1 is a ContentCategory and position 2 is a
        // ContentItem.
        assertEquals("Cleansers", ((ContentCategory) productList.getItemAtPosition(1)).getTitleEN());
        assertEquals("Cleansing oil", ((ContentItem) productList.getItemAtPosition(2)).getTitleEN());
        Screens.tapRow(productList, 2);
        DetailActivity detail = AppHost.follow(DetailActivity.class, 5000);
        assertNotNull(detail);
    }

    @Test
    public void searchFiltersTheProductsLocally() {
        MainSectionActivity main = LoginTest.logIn();
        Screens.openMenu(main, "Products");
        CategoryGridFragment grid = Screens.find(main, CategoryGridFragment.class);
        grid.getView().findViewById(PrimaryResourceIds.searchBar).performClick();
        ProductSearchActivity search = AppHost.follow(ProductSearchActivity.class, 5000);
        SearchFragment fragment = Screens.find(search, SearchFragment.class);
        ListView list = fragment.getView().findViewById(PrimaryResourceIds.listView);
        EditText input = fragment.getView().findViewById(PrimaryResourceIds.searchInput);
        // Setting the text is enough to filter the list; no search button is pressed.
        input.setText("vitamin");
        // Three rows are expected for the term, with the Vitamin C product at position 1.
        AppHost.runUntil(() -> list.getCount() == 3, 3000);
        assertEquals("Vitamin C", ((ContentItem) list.getItemAtPosition(1)).getTitleEN());
        Screens.tapRow(list, 1);
        DetailActivity detail = AppHost.follow(DetailActivity.class, 5000);
        assertNotNull(detail);
        // PromotionTest.button must give null for the online-shop button on this product.
        assertNull("not sold online: no Buy online", PromotionTest.button(detail, PrimaryResourceIds.detailShopOnlineButton));
    }
}
