/*
 * Holds a section title and its list of items, both read through getters.
 */
package com.daldato.calendar.model;

import java.util.ArrayList;

public class MonthSection {

    private String title;

    private ArrayList<SectionItem> items;

    public ArrayList<SectionItem> getItems(){
        return items;
    }

    public String getTitle(){
        return title;
    }



}
