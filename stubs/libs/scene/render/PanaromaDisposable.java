// Stand-in for PanoramaGL's disposable objects under the R8 name the code uses
// (scene.render.PanaromaDisposable): a part of the panorama view that frees what it holds.
package scene.render;

public interface PanaromaDisposable {
    void release();
}
