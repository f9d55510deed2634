/*
 * Lists the names from the categories string array in a vertical RecyclerView whose rows
 * RecyclerAdapter builds. As CategoryTest checks, a tap on a row starts CategoryDetails with that
 * name.
 */
package com.renvetor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list of categories; a tap on a row opens CategoryDetails for it.
 */
public class Category extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<String> names = Arrays.asList(getResources().getStringArray(R.array.categories));
        // The one names list is passed as both of the last two arguments, and CategoryTest expects
        // a row's title and subtitle to read the same name.
        recyclerView.setAdapter(new RecyclerAdapter(this, new ArrayList<String>(), names, names));
    }
}
