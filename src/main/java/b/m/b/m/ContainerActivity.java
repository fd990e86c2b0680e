/*
 * Container activity that asks for a title-less window and returns no main view class.
 */
package b.m.b.m;

import android.framework.singleinstance.AbstractContainerActivity;
import android.os.Bundle;
import android.view.Window;

public class ContainerActivity extends AbstractContainerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The feature must be requested before super.onCreate, because window features must be set
        // before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //必须放于onCreate中
    	super.onCreate(savedInstanceState);
    }

	@Override
	public Class<?> getMainView() {
		return null;
	}

}
