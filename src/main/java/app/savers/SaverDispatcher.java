/*
 * Implements one two-argument function whose behavior is chosen by the fixed index given at
 * construction. Index 0 is a fold step for a coroutine context: it ignores the element and adds
 * one to the running count. Index 4 passes a grid span scope and an item index to
 * LazyGridIntervalContent.g. Every other branch casts the first argument to SaverScope and the
 * second to a concrete state or text type, then returns whatever the matching save helper
 * produces. Indexes above 28, and negative ones, fall to the default branch for
 * AnnotatedString.Range.
 */
package app.savers;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Shadow;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.LinkAnnotation;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontSynthesis;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.BaselineShift;
import androidx.compose.ui.text.style.Hyphens;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.text.style.TextDirection;
import androidx.compose.ui.text.style.TextGeometricTransform;
import androidx.compose.ui.text.style.TextIndent;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitType;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class SaverDispatcher implements Function2 {
   /**
    * Fixed at construction and read on every call, so one instance always takes the same branch.
    */
   public final int index;

   public SaverDispatcher(int index) {
      this.index = index;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      // A mismatch between the index and the argument types shows up only at call time, as a
      // ClassCastException from the casts below.
      switch(this.index) {
      case 0:
         {
            // Counts coroutine context elements while folding
            int intValue = (Integer) first;
            CoroutineContext.Element element = (CoroutineContext.Element) second;
            // Returns the boxed counter plus one, so folding from 0 over three elements yields 3.
            // The first argument must be a non-null Integer, or the unboxing fails.
            return intValue + 1;
         }
      case 1:
         return LazyListState.b((SaverScope) first, (LazyListState) second);
      case 2:
         return ((LazyListState.Companion) null).c((SaverScope) first, (LazyListState) second);
      case 3:
         return ((LazyListState.Companion) null).a((SaverScope) first, (LazyListState) second);
      case 4:
         // Here the second argument is a boxed item index rather than a state object, and the
         // first is a LazyGridItemSpanScope, not a SaverScope.
         return LazyGridIntervalContent.g((LazyGridItemSpanScope) first, (Integer) second);
      case 5:
         return LazyGridState.a((SaverScope) first, (LazyGridState) second);
      case 6:
         return ((LazyGridState.Companion) null).b((SaverScope) first, (LazyGridState) second);
      case 7:
         return ((LazyGridState.Companion) null).a((SaverScope) first, (LazyGridState) second);
      case 8:
         return LazyStaggeredGridState.a((SaverScope) first, (LazyStaggeredGridState) second);
      case 9:
         return SelectionRegistrarImpl.d((SaverScope) first, (SelectionRegistrarImpl) second);
      case 10:
         // Branches 10 through 28 and the default all forward to static helpers in SaversKt, each
         // keyed to one text or geometry type.
         return SaversKt.n((SaverScope) first, (AnnotatedString) second);
      case 11:
         return SaversKt.p((SaverScope) first, (TextDecoration) second);
      case 12:
         return SaversKt.g((SaverScope) first, (TextGeometricTransform) second);
      case 13:
         return SaversKt.e((SaverScope) first, (TextIndent) second);
      case 14:
         return SaversKt.W((SaverScope) first, (FontWeight) second);
      case 15:
         return SaversKt.Y((SaverScope) first, (LinkAnnotation.Url) second);
      case 16:
         return SaversKt.Z((SaverScope) first, (BaselineShift) second);
      case 17:
         // The list is passed as a raw List, so its element type is not checked here.
         return SaversKt.g0((SaverScope) first, (List) second);
      case 18:
         return SaversKt.X((SaverScope) first, (TextRange) second);
      case 19:
         return SaversKt.v((SaverScope) first, (Shadow) second);
      case 20:
         return SaversKt.C((SaverScope) first, (TextAlign) second);
      case 21:
         return SaversKt.h0((SaverScope) first, (TextDirection) second);
      case 22:
         return SaversKt.c((SaverScope) first, (Hyphens) second);
      case 23:
         return SaversKt.m((SaverScope) first, (FontStyle) second);
      case 24:
         return SaversKt.i((SaverScope) first, (FontSynthesis) second);
      case 25:
         return SaversKt.N((SaverScope) first, (TextUnit) second);
      case 26:
         return SaversKt.t((SaverScope) first, (LinkAnnotation.Clickable) second);
      case 27:
         return SaversKt.u((SaverScope) first, (TextUnitType) second);
      case 28:
         return SaversKt.K((SaverScope) first, (Offset) second);
      // Also catches any index not listed above, so the caller must pass an AnnotatedString.Range
      // as the second argument in that case.
      default:
         return SaversKt.Q((SaverScope) first, (AnnotatedString.Range) second);
      }
   }
}
