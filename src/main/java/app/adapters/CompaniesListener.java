package app.adapters;

/**
 * The screen a CompanyListAdapter lists companies for (the company directory). A tapped company
 * opens its page through MultiClickListener kind 7, which starts it from this screen.
 */
public interface CompaniesListener {
}
