/*
 * Supplies a matching pair of adders: a normal one and a leading one.
 */
package chipslayout.adapter;

public interface ViewAdderFactory {

    ViewAdder createAdder();

    ViewAdder createLeadingAdder();
}
