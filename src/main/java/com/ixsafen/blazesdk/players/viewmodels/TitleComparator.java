/*
 * Orders titled UI models by title text using compareValues, which puts a null title before any
 * non-null one. Each title value is cast to String.
 */
package com.ixsafen.blazesdk.players.viewmodels;

import com.ixsafen.blazesdk.features.shared.models.ui_shared.TitledUiModel;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TitleComparator implements Comparator<TitledUiModel> {
    @Override
    public int compare(TitledUiModel a, TitledUiModel b) {
        return ComparisonsKt.compareValues((String) a.title.getValue(), (String) b.title.getValue());
    }
}
