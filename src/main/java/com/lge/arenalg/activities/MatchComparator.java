package com.lge.arenalg.activities;

import com.lge.arenalg.model.Record;

import java.util.Comparator;

final class MatchComparator implements Comparator<Record> {

    /**
     * The arguments are swapped, which reverses the order of compareDate.
     */
    public int compare(Record r1, Record r2) {
        return r2.compareDate(r1);
    }
}
