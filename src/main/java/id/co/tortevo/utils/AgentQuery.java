/*
 * Reads the single stored User row and rewrites columns of that row, matching it by its id_api
 * value. The row is read once when the object is built and again on each getBalance call, and
 * every update method filters on the id_api of whichever copy was read last.
 */
package id.co.tortevo.utils;

import com.activeandroid.query.Select;
import com.activeandroid.query.Set;
import com.activeandroid.query.Update;

import id.co.tortevo.location.User;

public class AgentQuery {
	private User agent = new Select().from(User.class).executeSingle();

	public long getBalance()
	{
		// Re-reads the row so the returned total reflects updates written since construction.
		agent = new Select().from(User.class).executeSingle();
		return agent.getTotalBalance();
	}

	public void updateByAgenId(String agenId)
	{
		// Writes agenId into agen_id despite the method name.
		Set updater = new Update(User.class).set("agen_id = ?", agenId);
		updater.where("id_api = ?", agent.getIdApi());
		updater.execute();
	}

	public void updateBalance(long totalBalance, String token, long balance_toko)
	{
		GlobalFunction.log(totalBalance+" tokent= "+token+" uadi "+agent.getIdApi());
		// Both columns are set in one statement, and the two values bind to the placeholders in
		// the order given.
		Set updater = new Update(User.class).set("total_balance = ?, balance_toko = ?", totalBalance, balance_toko);
		updater.where("id_api = ?", agent.getIdApi());
		updater.execute();
	}

	public void updateReferral(String referral)
	{
		Set updater = new Update(User.class).set("referral = ?", referral);
		updater.where("id_api = ?", agent.getIdApi());
		updater.execute();
	}

	public void updateSecCode(String secCode)
	{
		Set updater = new Update(User.class).set("sec_code = ?", secCode);
		updater.where("id_api = ?", agent.getIdApi());
		updater.execute();
	}
}
