/*
 * Declares the four roles of the template screen. The view receives template pages and set-domain
 * results, the presenter and the model both expose the two requests, and the model uses the
 * callback to report results to the presenter. Control runs from view to presenter to model, then
 * back through the callback to the view.
 */
package com.beldador.nothing.version2.webtemplate;

import com.beldador.nothing.module.model.dto.request.SetDomainRequestDTO;
import com.beldador.nothing.module.model.dto.request.TemplateRequestDTO;
import com.beldador.nothing.module.model.dto.response.SetDomainResponseDTO;
import com.beldador.nothing.module.model.dto.response.TemplateResponseDTO;
import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;

public interface WebTemplateContract {
    public interface View2 extends MvpContract.View2 {
        void onTemplatesLoaded(TemplateResponseDTO responseDTO);
        void onSetDomainSuccess(SetDomainResponseDTO responseDTO);
    }

    public interface Presenter {
        void requestTemplates(TemplateRequestDTO requestDTO);
        void requestSetDomain(SetDomainRequestDTO requestDTO);
    }

    public interface Model {
        void requestTemplates(TemplateRequestDTO requestDTO);
        void requestSetDomain(SetDomainRequestDTO requestDTO);
    }

    public interface PresenterCallback extends MessageListener {
        void onTemplateResult(TemplateResponseDTO responseDTO);
        void onSetDomainResult(SetDomainResponseDTO responseDTO);
    }
}
