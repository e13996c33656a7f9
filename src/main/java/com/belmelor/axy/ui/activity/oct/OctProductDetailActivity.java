package com.belmelor.axy.ui.activity.oct;

import com.belmelor.axy.ui.activity.NewBorrowInfoActivity;

/**
 * Loan detail screen opened for products whose isApi is not 3. It is the same screen as
 * NewBorrowInfoActivity under the name these callers use, so it has no body of its own; ButterKnife
 * finds NewBorrowInfoActivity_ViewBinding through the superclass.
 */
public class OctProductDetailActivity extends NewBorrowInfoActivity {
}
