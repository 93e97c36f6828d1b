/*
 * For kind 0, both dispose and finalize clear the value. For any other kind, dispose does nothing
 * and finalize only calls the superclass finalize.
 */
package scene.render;

public final class ResettableHolder implements Disposable {
    public Object value;
    public final int kind;

    public ResettableHolder(int i) {
        this.kind = i;
    }

    private final void prepare() {
    }

    @Override
    public final void dispose() {
        int i = this.kind;
        if (i == 0) {
            this.value = null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        int i = this.kind;
        if (i == 0) {
            this.value = null;
        } else {
            super.finalize();
        }
    }
}
