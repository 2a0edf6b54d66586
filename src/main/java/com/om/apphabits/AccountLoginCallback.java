/*
 * Handles the reply to a profile request. With a non-null user, it copies the values read from the
 * user into AccountActivity's edit fields. It then stores each value on the ParseUser user from ParseUser.getCurrentUser()
 * only where that user has none, and finishes with B(). With no user, it compares the response's
 * error category against two authentication values.
 */
package com.om.apphabits;

import com.parse.ParseUser;

final class AccountLoginCallback implements com.facebook.bg
{
	final AccountActivity activity;

	/**
	 * Constructor - sets activity parameter.
	 */
	AccountLoginCallback(AccountActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void a(com.facebook.c.j user, com.facebook.bs response)
	{
		if (user != null)
		{
			String name = AppUtils.nullToEmpty(user.h());
			String surname = AppUtils.nullToEmpty(user.i());
			String gender = AppUtils.nullToEmpty((String)user.e("gender"));
			String email = AppUtils.nullToEmpty((String)user.e("email"));

			activity.nameEdit.setText(name);
			activity.surnameEdit.setText(surname);
			activity.genderEdit.setText(gender);

			ParseUser parseUser = ParseUser.getCurrentUser();
			// The email goes through r and b only when g() returns null, so an existing value is
			// never overwritten.
			if (parseUser.g() == null)
			{
				parseUser.r(email);
				parseUser.b(email);
			}

			// Each key is written only when ParseUser has no value for it and the profile value is
			// non-empty, so stored data always wins over the profile.
			if (parseUser.m("name") == null && !name.equalsIgnoreCase(""))
				parseUser.put("name", name);
			if (parseUser.m("surname") == null && !surname.equalsIgnoreCase(""))
				parseUser.put("surname", surname);
			if (parseUser.m("gender") == null && !gender.equalsIgnoreCase(""))
				parseUser.put("gender", gender);

			parseUser.B();
		}
		else if (response.a() != null)
		{
			if ((response.a().a() == com.facebook.aq.AUTHENTICATION_RETRY)
					|| (response.a().a() == com.facebook.aq.AUTHENTICATION_REOPEN_SESSION))
			{
				DeviceIdentity identity = activity.identity;
			}
			else
			{
				// Some other error
				String toast = "Some other error: " + response.a().e();
				String error = "error: " + response.a().e();
			}
		}
	}
}
