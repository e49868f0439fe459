// Stand-in for Material's ShapeAppearanceModel under its shrunk name bs.q_2: built from a ShapeAppearanceModel.Builder.
package bs;

import com.google.android.material.shape.ShapeAppearanceModel;

public class q_2 extends ShapeAppearanceModel {
    public q_2(ShapeAppearanceModel.Builder builder) {
        super(builder);
    }
}
