/*
 * Marketing screen that shows a fixed layout and, once the layout is laid out, scrolls its main
 * ScrollView back to the top.
 */
package com.valvalio.haiyibao.ui.x15UI;

import android.os.Bundle;
import android.widget.ScrollView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;

/**
 * x15 营销页面
 */
public class X15MarketingActivity extends BaseTitleActivity {
    private ScrollView scrollView_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x15_marketing_layout);
        setCenterTitle("x15营销");
        scrollView_main = (ScrollView) findViewById(R.id.scrollView_main);
        // Posting defers the scroll until the view hierarchy has been laid out, when the scroll
        // can take effect.
        scrollView_main.post(new Runnable() {
            @Override
            public void run() {
                scrollView_main.smoothScrollTo(0,0);
            }
        });

    }
}
