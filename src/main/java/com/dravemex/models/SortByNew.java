package com.dravemex.models;

import com.zennovio.IPickerViewData;

import java.util.ArrayList;

/**
 * The sort options of a product list, from the "sortByFilters" object: the "most" options (by
 * relevance, views, ...) and the "time" options (newest or oldest first).
 */
public class SortByNew {
    private ArrayList<SortData> mostArray = new ArrayList<>();
    private ArrayList<SortData> timeArray = new ArrayList<>();

    public SortData sortDataInstance() {
        return new SortData();
    }

    public ArrayList<SortData> getMostArray() {
        return mostArray;
    }

    public void setMostArray(ArrayList<SortData> mostArray) {
        this.mostArray = mostArray;
    }

    public ArrayList<SortData> getTimeArray() {
        return timeArray;
    }

    public void setTimeArray(ArrayList<SortData> timeArray) {
        this.timeArray = timeArray;
    }

    /**
     * One sort option: its id, the key sent to the server and the name shown (the sort picker's
     * text for it).
     */
    public static class SortData implements IPickerViewData {
        private int id;
        private String key;
        private String name;

        public SortData() {
        }

        public SortData(int id, String key, String name) {
            this.id = id;
            this.key = key;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
